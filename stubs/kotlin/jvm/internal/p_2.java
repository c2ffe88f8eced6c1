// Stand-in for the minifier's object box in the app's shrunk build.
package kotlin.jvm.internal;

public final class p_2 {
    public Object element;
}
