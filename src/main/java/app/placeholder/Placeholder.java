package app.placeholder;

/** Dummy class. */
public final class Placeholder {}
