/*
 * Declares a public class with no members or behavior.
 */
package app.placeholder2

public class Placeholder
