package de.telnetec.modes;

/**
 * Parameter type of the accessible SingleAddLine$1 constructor.
 */
public class SingleAddLine$2 {}
