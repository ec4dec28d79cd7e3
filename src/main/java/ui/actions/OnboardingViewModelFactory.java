package ui.actions;

import app.torneno.account.AppContainer;
import kotlin.coroutines.Continuation;
import androidx.lifecycle.viewmodel.CreationExtras;
import app.onboarding.OnboardingViewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds an OnboardingViewModel from the AppContainer, giving it suspend functions that load and
 * write the secret identity, name-prompt helpers at variant 0, and a SavedStateHandle taken from
 * the creation extras.
 */
public final class OnboardingViewModelFactory implements ViewModelProvider.Factory {
    public final AppContainer container;

    public OnboardingViewModelFactory(AppContainer container) {
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Loader and writer start with a null completion; they act as function values, and each
        // call builds a new copy through create.
        return (T) new OnboardingViewModel(new SecretIdentityLoader(container, (Continuation) null), new SecretIdentityWriter(container, (Continuation) null), new NamePromptStateGetter(container, 0), new NameSaver(container, 0), androidx.lifecycle.SavedStateHandleSupport.createSavedStateHandle(extras));
    }
}
