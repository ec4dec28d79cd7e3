package data

typealias LocalStore = app.torneno.account.LocalMessageStore
