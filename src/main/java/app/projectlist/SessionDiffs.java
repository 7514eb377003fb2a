/*
 * Holds one shared SessionDiffCallback, which ProjectAdapter passes to ListAdapter.
 */
package app.projectlist;

public abstract class SessionDiffs {
	
	public static final SessionDiffCallback diffCallback = new SessionDiffCallback();
	
}
