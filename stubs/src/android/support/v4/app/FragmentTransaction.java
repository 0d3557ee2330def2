/*
 * Stand-in for the Android support library's FragmentTransaction: hands each call on to the
 * framework's android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** Replaces the container's fragment. */
	public FragmentTransaction a(int containerId, m fragment) {
		transaction.replace(containerId, fragment);
		return this;
	}

	/** Adds the transaction to the back stack. */
	public FragmentTransaction a(String name) {
		transaction.addToBackStack(name);
		return this;
	}

	/** Commits. */
	public int a() {
		return transaction.commit();
	}
}
