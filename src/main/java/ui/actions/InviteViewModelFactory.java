/*
 * Builds an InviteViewModel for a given ResumeStage from the shared AppContainer services. It also
 * passes in name-prompt getters and a saver built from the container. Only the create overload
 * that takes CreationExtras is provided here, because the SavedStateHandle has to come from those
 * extras.
 */
package ui.actions;

import app.torneno.account.AppContainer;
import androidx.lifecycle.viewmodel.CreationExtras;
import app.pairing.InviteViewModel;
import app.pairing.ResumeStage;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class InviteViewModelFactory implements ViewModelProvider.Factory {
    public final ResumeStage mode;

    public final AppContainer container;

    public InviteViewModelFactory(ResumeStage mode, AppContainer container) {
        this.mode = mode;
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Loads the view model's companion before its arguments are built.
        Object companion = InviteViewModel.Companion;
        // The two NamePromptStateGetter instances differ only in their variant number, 1 and 2,
        // and the saver uses variant 1.
        return (T) new InviteViewModel(mode, container.pairingCoordinator, container.intakeProcessor, container.contactRepository, container.contactLookup, container.peerRepository, container.workScope, container.shareCompleted, container.pendingInvites, new NamePromptStateGetter(container, 1), new NamePromptStateGetter(container, 2), new NameSaver(container, 1), androidx.lifecycle.SavedStateHandleSupport.createSavedStateHandle(extras));
    }
}
