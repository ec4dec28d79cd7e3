package ui.actions;

import app.torneno.account.AppContainer;
import app.torneno.account.RepositoryFunctionAdapter;
import app.actions.ContactDetailsViewModel;
import pairing.PairingCoordinator;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds a ContactDetailsViewModel for one contact fingerprint, taking repositories, the contact
 * lookup, peer data and the settings values from the shared AppContainer.
 */
public final class ContactDetailsViewModelFactory implements ViewModelProvider.Factory {
    public final String fingerprint;

    public final AppContainer container;

    public ContactDetailsViewModelFactory(String fingerprint, AppContainer container) {
        this.fingerprint = fingerprint;
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The adapter exposes PairingCoordinator.forgetPeer as a function value bound to this
        // container's coordinator; the generic cast is unchecked, so a mismatched modelClass fails
        // only where the caller uses the result.
        return (T) new ContactDetailsViewModel(fingerprint, container.contactRepository, container.contactLookup, container.peerRepository, new RepositoryFunctionAdapter(2, container.pairingCoordinator, PairingCoordinator.class, "forgetPeer", "forgetPeer(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 3), container.settings.values);
    }
}
