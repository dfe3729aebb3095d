// Stand-in for the engine's GL shader program: compiles nothing.
package hl.productor.fxlib;

public class ShaderProgram {
    public ShaderProgram(String vertexSource, String fragmentSource) {
    }

    public void setFragmentSource(String source) {
    }
}
