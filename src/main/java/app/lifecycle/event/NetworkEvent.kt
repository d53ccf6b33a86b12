package app.lifecycle.event

/**
 * Carries connectivity state posted on the event bus.
 */
class NetworkEvent {

    //0 有网（默认） 1 没网
    var state = 0
}
