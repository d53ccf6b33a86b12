/*
 * Declares an empty public class with no fields or methods.
 */
package app.contract.util;

public class ShareExtraModel {
}
