package app.network;

import java.util.HashMap;

/**
 * Params of an upload; values may be InputStreams (file parts).
 */
public class JsonParams extends HashMap<String, Object> {
}
