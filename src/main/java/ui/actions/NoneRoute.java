/*
 * Fallback navigation target that RouteParser returns for null or unrecognized input; all
 * instances are equal, hash to one constant and print as "None".
 */
package ui.actions;

import app.pairing2.RouteResolver;

public final class NoneRoute implements NavRoute {
    public static final NoneRoute INSTANCE = new NoneRoute();

    @Override
    public final String routeName() {
        return RouteResolver.routeNameOf(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoneRoute)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -268747447;
    }

    @Override
    public final String toString() {
        return "None";
    }

}
