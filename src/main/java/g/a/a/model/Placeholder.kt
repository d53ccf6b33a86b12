/*
 * Empty class with no properties, methods or constructor arguments; it holds no state.
 */
package g.a.a.model

class Placeholder {}
