package app.chat.dao;

import J2.D_2;
import S0.A_2;
import S0.t_2;
import X0.j_2;

import java.util.concurrent.Callable;

/**
 * Runs a one-parameter delete on ChatDao. Kind 0 uses deleteByPeerStatement and any other kind
 * uses deleteByIdStatement. In both cases id fills placeholder 1.
 */
public final class ExecuteStatementTask implements Callable {
    public final int kind;
    public final ChatDao owner;
    public final String id;

    public ExecuteStatementTask(ChatDao chatDao, String str, int i) {
        this.kind = i;
        this.owner = chatDao;
        this.id = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                ChatDao chatDao = this.owner;
                A_2 sharedStatement = chatDao.deleteByPeerStatement;
                t_2 roomDatabase = chatDao.database;
                j_2 statement = sharedStatement.a();
                statement.b(1, this.id);
                // p() is reached only when statement.c() ran without throwing, while k() and the
                // statement hand-back run on every path.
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
            default:
                ChatDao chatDao2 = this.owner;
                A_2 sharedStatement2 = chatDao2.deleteByIdStatement;
                t_2 roomDatabase2 = chatDao2.database;
                j_2 statement2 = sharedStatement2.a();
                statement2.b(1, this.id);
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
        }
    }
}
