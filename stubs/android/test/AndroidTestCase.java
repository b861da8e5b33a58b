/*
 * Stand-in for the Android SDK's android.test.AndroidTestCase, whose published jar only throws
 * "Stub!". It carries the members that the app's test class uses: a context that the test sets.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	/**
	 * The context is private and set only through setContext; the SDK class keeps it in a
	 * protected mContext field that subclasses can read directly.
	 */
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
