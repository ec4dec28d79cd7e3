package app.chat.dao;

import app.torneno.shared.crypto.SessionStateDatabase_Impl;
import J2.D_2;
import S0.A_2;
import S0.t_2;
import X0.j_2;
import session.SessionStateDao;

import java.util.concurrent.Callable;

/**
 * Clears a whole table. Kind 0 casts target to ChatDao, 1 casts it to MediaItemDao, and any other
 * value casts it to SessionStateDao, so a target of another type throws ClassCastException.
 */
public final class ExecuteUpdateTask implements Callable {
    public final int kind;
    public final Object target;

    public ExecuteUpdateTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                ChatDao chatDao = (ChatDao) this.target;
                t_2 roomDatabase = chatDao.database;
                A_2 sharedStatement = chatDao.deleteAllStatement;
                j_2 statement = sharedStatement.a();
                // The outer finally hands the statement back through c(statement) even when the
                // transaction calls throw.
                try {
                    roomDatabase.c();
                    try {
                        statement.c();
                        roomDatabase.p();
                        return D_2.a;
                    } finally {
                        roomDatabase.k();
                    }
                } finally {
                    sharedStatement.c(statement);
                }
            case 1:
                MediaItemDao mediaItemDao = (MediaItemDao) this.target;
                t_2 roomDatabase2 = mediaItemDao.database;
                A_2 sharedStatement2 = mediaItemDao.deleteAllStatement;
                j_2 statement2 = sharedStatement2.a();
                try {
                    roomDatabase2.c();
                    try {
                        statement2.c();
                        roomDatabase2.p();
                        return D_2.a;
                    } finally {
                        roomDatabase2.k();
                    }
                } finally {
                    sharedStatement2.c(statement2);
                }
            default:
                SessionStateDao sessionStateDao = (SessionStateDao) this.target;
                // The session DAO's deleteAllStatement is cast, so it must be a
                // MediaQueryStatement.
                MediaQueryStatement mediaQueryStatement = (MediaQueryStatement) sessionStateDao.deleteAllStatement;
                SessionStateDatabase_Impl sessionStateDatabase_Impl = (SessionStateDatabase_Impl) sessionStateDao.database;
                j_2 statement3 = mediaQueryStatement.a();
                try {
                    sessionStateDatabase_Impl.c();
                    try {
                        statement3.c();
                        sessionStateDatabase_Impl.p();
                        return D_2.a;
                    } finally {
                        sessionStateDatabase_Impl.k();
                    }
                } finally {
                    mediaQueryStatement.c(statement3);
                }
        }
    }
}
