/*
 * Two int tables, sized to the WorkInfo.State enum and indexed by ordinal, map chosen states to
 * small case numbers. Any state left unset reads as 0.
 */
package com.talvelor.app.ui.sendmeme;

import androidx.work.WorkInfo;

// Ordinal lookup tables used by switches over work states.
public final class SendMemeWorkerStateMap {
    public static final int[] $SwitchMap$androidx$work$w$a = new int[WorkInfo.State.values().length];
    /**
     * Filled in the static block. Unlike the first table, it also maps FAILED, to 3.
     */
    public static final int[] $SwitchMap$androidx$work$w$a$;

    static {
        // Here CANCELLED becomes 1 and SUCCEEDED becomes 2, so a state such as RUNNING or FAILED
        // looks up 0.
        $SwitchMap$androidx$work$w$a[WorkInfo.State.CANCELLED.ordinal()] = 1;
        $SwitchMap$androidx$work$w$a[WorkInfo.State.SUCCEEDED.ordinal()] = 2;
        $SwitchMap$androidx$work$w$a$ = new int[WorkInfo.State.values().length];
        $SwitchMap$androidx$work$w$a$[WorkInfo.State.CANCELLED.ordinal()] = 1;
        $SwitchMap$androidx$work$w$a$[WorkInfo.State.SUCCEEDED.ordinal()] = 2;
        $SwitchMap$androidx$work$w$a$[WorkInfo.State.FAILED.ordinal()] = 3;
    }
}
