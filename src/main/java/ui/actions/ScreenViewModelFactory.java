/*
 * Builds one of two screen view models from the AppContainer, chosen by variant. Variant 0 builds
 * ContactViewModel, and any other value builds ChatListViewModel. The chat list gets three Room
 * query flows, and each flow re-runs its query whenever one of its observed tables changes.
 */
package ui.actions;

import app.torneno.account.AppContainer;
import app.torneno.account.IndexedTransformFlow;
import app.torneno.account.RepositoryFunctionAdapter;
import app.actions.ContactViewModel;
import app.actions.SourceFlow;
import chatlist.ChatListViewModel;
import app.chat.dao.ChatDao;
import app.chat.dao.ContactLookup;
import app.chat.dao.MediaItemDao;
import app.chat.dao.MessageQueryCallable;
import app.chat.dao.MessageQueryTask;
import app.media.ChannelRepository;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ScreenViewModelFactory implements ViewModelProvider.Factory {
    public final int variant;

    public final AppContainer container;

    public ScreenViewModelFactory(AppContainer container, int i) {
        this.variant = i;
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        switch (variant) {
            case 0:
                // The contact screen gets only the contacts, pending invites and settings values.
                return (T) new ContactViewModel(container.contactRepository.contacts, container.pendingInvites, container.settings.values);
            default:
                ContactLookup contactLookup = container.contactLookup;
                ChatDao chatDao = contactLookup.chatDao;
                // Picks, for each peer, the messages whose timestamp equals that peer's latest, so
                // two messages sharing the maximum timestamp both appear; the 0 means the query
                // has no bind arguments.
                RoomSQLiteQuery latestQuery = RoomSQLiteQuery.acquire(
                        "SELECT * FROM chat_message m WHERE timestamp = (SELECT MAX(timestamp) FROM chat_message WHERE peer_username = m.peer_username)", 0);
                // The false argument runs the query outside a transaction, and the flow re-emits
                // on changes to chat_message only.
                Flow latestMessages = CoroutinesRoom.createFlow(chatDao.database, false, new String[]{"chat_message"}, new MessageQueryTask(chatDao, latestQuery, 1));
                MediaItemDao failedDao = contactLookup.mediaItemDao;
                // Returns every media item of an outgoing message that has at least one failed
                // item, including its items that did not fail, ordered by idx.
                RoomSQLiteQuery failedQuery = RoomSQLiteQuery.acquire(
                        "SELECT mi.* FROM media_item mi JOIN chat_message m ON m.id = mi.message_id WHERE m.direction = 'out' AND mi.message_id IN (SELECT message_id FROM media_item WHERE state = 'failed') ORDER BY mi.idx ASC", 0);
                // Both joined tables are observed, so a change in either one re-runs the
                // failed-media query.
                Flow failedMedia = CoroutinesRoom.createFlow(failedDao.database, false, new String[]{"media_item", "chat_message"}, new MessageQueryCallable(failedDao, failedQuery, 6));
                MediaItemDao countDao = contactLookup.mediaItemDao;
                // Lists only messages with two or more media items, each with its item count;
                // messages with a single item are left out.
                RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire(
                        "SELECT message_id AS messageId, COUNT(*) AS count FROM media_item GROUP BY message_id HAVING COUNT(*) > 1", 0);
                // The count flow is wrapped in IndexedTransformFlow at variant 1, null fills the
                // third constructor slot, and ChannelRepository.ccaExists is adapted into a
                // function value bound to the container's repository.
                return (T) new ChatListViewModel(container.contactRepository.contacts, latestMessages, null, failedMedia, container.pendingInvites, new IndexedTransformFlow(CoroutinesRoom.createFlow(countDao.database, false, new String[]{"media_item"}, new MessageQueryCallable(countDao, countQuery, 7)), 1), container.settings.values, new RepositoryFunctionAdapter(2, container.channelRepository, ChannelRepository.class, "ccaExists", "ccaExists(Ljava/lang/String;I)Z", 0, 4));
        }
    }

}
