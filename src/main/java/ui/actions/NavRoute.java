/*
 * Common type for parsed navigation targets, each of which reports its own route name.
 */
package ui.actions;

public interface NavRoute {
    String routeName();
}
