/*
 * Declares a final class that has no fields, constructors or methods.
 */
package net.solronia.myanmarbooks;

public final class AppConstants {
}
