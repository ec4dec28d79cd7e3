package ui.actions;

import app.torneno.account.AppContainer;
import continuation.Continuation;
import extras.CreationExtras;
import app.onboarding.OnboardingViewModel;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.c0_2;

/**
 * Builds the onboarding view model from the creation extras. The requested model class is ignored.
 */
public final class ExtrasViewModelFactory implements c0_2 {
    public final AppContainer container;

    public ExtrasViewModelFactory(AppContainer container) {
        this.container = container;
    }

    @Override
    public <T extends Z_2> T k(Class<T> modelClass, CreationExtras extras) {
        // The suspend blocks start with a null completion, and each run gets its own copy through
        // create.
        return (T) new OnboardingViewModel(new GraphSuspendLambda(container, (Continuation) null), new SecretIdentityWriter(container, (Continuation) null), new NamePromptStateGetter(container, 0), new NameSaver(container, 0), androidx.lifecycle.T_2.d(extras));
    }
}
