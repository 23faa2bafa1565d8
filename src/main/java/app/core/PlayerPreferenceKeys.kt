/*
 * Groups player preference key names into lists. allKeys is a separate list rather than the union
 * of the groups.
 */
package app.core

val completionKeys: List<String> = listOf("pref_player_completion_action_key3", "PlayerResize")

val autoEnterKeys: List<String> = listOf("key_auto_enter_whole_scene")

val flipKeys: List<String> = listOf("player_open_flip_video", "player_key_video_aspect")

val emptyKeysA: List<String> = emptyList()

val speedKeys: List<String> = listOf("player_key_video_speed", "player_param_quality_user_expected")

val emptyKeysB: List<String> = emptyList()

/**
 * Leaves out the flip and speed keys, but adds live_video_play_type and Auto_play.
 */
val allKeys: List<String> = listOf("PlayerResize", "pref_player_completion_action_key3", "key_auto_enter_whole_scene", "live_video_play_type", "Auto_play")
