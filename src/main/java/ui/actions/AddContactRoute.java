/*
 * Singleton navigation target for adding a contact; every AddContactRoute counts as equal, the
 * hash code is a fixed constant to match, and the route name comes from RouteResolver.
 */
package ui.actions;

import app.pairing2.RouteResolver;

public final class AddContactRoute implements NavRoute {
    public static final AddContactRoute INSTANCE = new AddContactRoute();

    @Override
    public final String routeName() {
        return RouteResolver.routeNameOf(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality is by type alone, so any AddContactRoute instance equals INSTANCE.
        if (!(obj instanceof AddContactRoute)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1591510640;
    }

    @Override
    public final String toString() {
        return "AddContact";
    }

}
