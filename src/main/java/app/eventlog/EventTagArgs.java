/*
 * Declares no members; MainAppAllPageTag accepts one in its constructor and ignores it.
 */
package app.eventlog;

public class EventTagArgs
{
}
