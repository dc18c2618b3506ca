/* Stand-in for B4A's AbsObjectWrapper, written from this app's calls: holds one Android object. */
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
