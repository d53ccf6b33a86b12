/*
 * Declares an empty class with no members or behavior.
 */
package app.user.model

class UserModelStub {
}
