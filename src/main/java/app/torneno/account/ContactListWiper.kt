package app.torneno.account

/** 清空所持联系人仓库中的联系人名单。 */
class ContactListWiper(private val holder: ContactRepository) {
    suspend fun wipe() {
        // Every call replaces the list with an empty snapshot.
        holder.database.wipe()
    }
}
