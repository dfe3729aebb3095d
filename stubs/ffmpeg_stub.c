/* Stand-in for the native ffmpeg library that MainActivity.initEnvironment loads with
 * System.loadLibrary("ffmpeg") / ("ffmpegv6"). The codec is not rebuilt: the library only
 * has to load; the Java stand-ins in stubs/ do the work the project's code asks of it. */
int ffmpeg_stub_loaded(void) {
    return 1;
}
