package ui.actions

/** The three tabs of the main screen; [route] is the value kept under "main_tab". */
enum class TabItemKind(val route: String) {
    Chats("chats"),
    Contacts("contacts"),
    Me("me"),
    ;

    companion object {
        /** The tab bar's order. */
        val tabs: List<TabItemKind> = entries
    }
}
