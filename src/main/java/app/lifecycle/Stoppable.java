/*
 * Declares one no-argument stop method for objects that can be told to stop.
 */
package app.lifecycle;

public interface Stoppable {
	void stop();
}
