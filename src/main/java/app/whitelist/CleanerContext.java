/*
 * Holds one Android Context in the package-visible field owner.
 */
package app.whitelist;

import android.content.Context;

/**
 * 白名单任务所用的Context
 */
class CleanerContext {
    Context owner;
}
