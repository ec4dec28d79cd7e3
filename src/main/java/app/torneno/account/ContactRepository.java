/*
 * Wraps a ContactDatabase for contact reads and writes. The contacts flow is the database's
 * contactsFlow passed through IndexedTransformFlow with index 0, which uses TransformCollector
 * mode 3. Writes go through the database writer with one small operation object per change. Each
 * suspending method hands COROUTINE_SUSPENDED straight back so the coroutine can resume later, and
 * otherwise reports Unit. Deleting a contact and saving a note or nearby flag are delegated to
 * ContactRepositoryOpsKt.
 */
package app.torneno.account;

import app.torneno.shared.model.Contact;
import data.ContactDatabase;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ContactRepository {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public final ContactDatabase database;
    public final kotlinx.coroutines.flow.Flow<java.util.List<Contact>> contacts;

    public ContactRepository(ContactDatabase contactDatabase) {
        this.database = contactDatabase;
        this.contacts = new IndexedTransformFlow(contactDatabase.contactsFlow, 0);
    }

    /**
     * The write runs with a ContactReplacer for the contact and yields either the suspension marker
     * or Unit.
     */
    public final Object saveContact(Contact contact, kotlin.coroutines.Continuation continuation) {
        Object outcome = this.database.writer.write(new ContactReplacer(contact), continuation);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    public final Object saveName(String contactId, String name, kotlin.coroutines.Continuation continuation) {
        // Trimming comes before the blank check, so "  " becomes blank and is skipped, while " Ann
        // " is stored as "Ann".
        String trimmed = kotlin.text.StringsKt.trim((CharSequence) name).toString();
        if (!kotlin.text.StringsKt.isBlank(trimmed)) {
            Object outcome = this.database.writer.write(new ContactNameUpdater(contactId, trimmed), continuation);
            return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
        }
        // A blank name returns Unit without touching the database.
        return Unit.INSTANCE;
    }

    public final Object deleteContact(String fingerprintHex, kotlin.coroutines.Continuation continuation) {
        return ContactRepositoryOpsKt.forgetContact(this, fingerprintHex, continuation);
    }

    /**
     * Overload taking a fingerprint, note and nearby flag instead of a Contact; it delegates to
     * keepContact.
     */
    public final Object saveContact(String fingerprintHex, String note, boolean nearby, kotlin.coroutines.Continuation continuation) {
        return ContactRepositoryOpsKt.keepContact(this, fingerprintHex, note, nearby, continuation);
    }
}
