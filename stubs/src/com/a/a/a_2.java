// Stand-in for the crash-reporting kit (shrunk name com.a.a.a_2) handed to a.a.a.a.f.a.
package com.a.a;

public class a_2 {
}
