/* Stand-in for B4A's IntentWrapper, written from this app's calls: holds an Intent. */
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
}
