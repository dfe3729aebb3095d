// Stand-in for the umeng push SDK (com.umeng.message.PushAgent): the project only keeps a
// reference of this type; no push service exists here.
package com.umeng.message;

public class PushAgent {
}
