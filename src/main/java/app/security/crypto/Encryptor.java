package app.security.crypto;
/**
 * Declares an empty public class with no fields or methods.
 */
public class Encryptor {}
