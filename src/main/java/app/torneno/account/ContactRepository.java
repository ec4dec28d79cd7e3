package app.torneno.account;

import app.torneno.shared.model.Contact;
import data.ContactDatabase;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ContactRepository {
    public static final Companion Companion = new Companion();
    public final ContactDatabase database;
    /**
     * Index 0, so contacts are collected through TransformCollector mode 3.
     */
    public final IndexedFlowCollector contacts;

    public ContactRepository(ContactDatabase contactDatabase) {
        this.database = contactDatabase;
        this.contacts = new IndexedFlowCollector(contactDatabase.contactsFlow, 0);
    }

    /**
     * The write runs with a ContactRemover for the contact and yields either the suspension marker
     * or Unit.
     */
    public final Object saveContact(Contact contact, SuspendLambda continuation) {
        Object outcome = this.database.writer.write(new ContactRemover(contact, null), continuation);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    public final Object saveName(String contactId, String name, SuspendLambda continuation) {
        String trimmed = g3.i_2.w0(name).toString();
        // The name is trimmed first. A write happens only when this check on the trimmed name
        // fails; otherwise this returns Unit without writing.
        if (!g3.q_2.X(trimmed)) {
            Object outcome = this.database.writer.write(new ContactNameUpdater(contactId, trimmed, null), continuation);
            return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
