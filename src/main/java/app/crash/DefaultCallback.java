/*
 * Shared single instance of a LogDelegate that declares no members of its own.
 */
package app.crash;

import app.log.LogDelegate;

public class DefaultCallback implements LogDelegate{
    public static DefaultCallback instance =new DefaultCallback();
}
