package app.core.forest.event

/**
 * Posted on the bus after the day/night mode flag has flipped and the scene players restarted;
 * each camp page then redraws itself for the new mode.
 */
class DayNightSwitchEvent
