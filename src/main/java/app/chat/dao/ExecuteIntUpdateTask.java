package app.chat.dao;

import J2.D_2;
import S0.A_2;
import S0.t_2;
import X0.j_2;

import java.util.concurrent.Callable;

/**
 * Two-string updates on ChatDao. Kind 0 uses markCopiedStatement, 1 uses markSentStatement, and
 * any other kind uses updateStatusStatement. firstArg always fills placeholder 1 and secondArg
 * placeholder 2, so swapping them changes what each value is matched against.
 */
public final class ExecuteIntUpdateTask implements Callable {
    public final int kind;
    public final String firstArg;
    public final ChatDao owner;
    public final String secondArg;

    public ExecuteIntUpdateTask(ChatDao chatDao, String str, String str2, int i) {
        this.kind = i;
        this.owner = chatDao;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                ChatDao chatDao = this.owner;
                A_2 sharedStatement = chatDao.markCopiedStatement;
                t_2 roomDatabase = chatDao.database;
                j_2 statement = sharedStatement.a();
                statement.b(1, this.firstArg);
                statement.b(2, this.secondArg);
                try {
                    roomDatabase.c();
                    try {
                        // Kinds 0 and 1 return the int from statement.c() boxed as an Integer. The
                        // default kind discards it and returns D_2.a, so the result type depends
                        // on kind.
                        Integer valueOf = Integer.valueOf(statement.c());
                        roomDatabase.p();
                        return valueOf;
                    } finally {
                        roomDatabase.k();
                    }
                } finally {
                    sharedStatement.c(statement);
                }
            case 1:
                ChatDao chatDao2 = this.owner;
                A_2 sharedStatement2 = chatDao2.markSentStatement;
                t_2 roomDatabase2 = chatDao2.database;
                j_2 statement2 = sharedStatement2.a();
                statement2.b(1, this.firstArg);
                statement2.b(2, this.secondArg);
                try {
                    roomDatabase2.c();
                    try {
                        Integer valueOf2 = Integer.valueOf(statement2.c());
                        roomDatabase2.p();
                        return valueOf2;
                    } finally {
                        roomDatabase2.k();
                    }
                } finally {
                    sharedStatement2.c(statement2);
                }
            default:
                ChatDao chatDao3 = this.owner;
                A_2 sharedStatement3 = chatDao3.updateStatusStatement;
                t_2 roomDatabase3 = chatDao3.database;
                j_2 statement3 = sharedStatement3.a();
                statement3.b(1, this.firstArg);
                statement3.b(2, this.secondArg);
                try {
                    roomDatabase3.c();
                    try {
                        statement3.c();
                        roomDatabase3.p();
                        return D_2.a;
                    } finally {
                        roomDatabase3.k();
                    }
                } finally {
                    sharedStatement3.c(statement3);
                }
        }
    }
}
