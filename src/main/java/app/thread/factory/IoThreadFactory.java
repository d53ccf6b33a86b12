/*
 * Names IO pool threads IOThread #1, IOThread #2 and so on.
 */
package app.thread.factory;

public class IoThreadFactory extends NamedThreadFactory {
    public IoThreadFactory() {
        namePrefix = "IOThread";
    }
}
