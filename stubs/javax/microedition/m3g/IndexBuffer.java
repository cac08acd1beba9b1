// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; IndexBuffer is only the
// common parent of the index classes.
package javax.microedition.m3g;

public abstract class IndexBuffer {
}
