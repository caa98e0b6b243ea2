package watch.anime.online.latestanime;

import android.content.Context;
import android.content.DialogInterface;

import watch.anime.online.latestanime.helper.PlayerState;

/**
 * Confirm handler: clears saved preferences, releases the player when one is loaded, resets all
 * PlayerState to the no-track state (index -1), and finishes the task.
 */
class MusicService$1 implements DialogInterface.OnClickListener {

    MusicService service;
    MusicService$1(MusicService musicService) {
        service=musicService;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Prefs are cleared as well, so the terms dialog shows again on the next launch.
        dialog.cancel();
        service.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE).edit().clear().apply();
        if (PlayerState.currentIndex >= 0)
        {
            service.releasePlayer();
        }
        PlayerState.audioNames = null;
        PlayerState.currentName = null;
        PlayerState.currentPath = null;
        PlayerState.currentIndex = -1;
        PlayerState.currentTitle = null;
        PlayerState.playlist = null;
        PlayerState.isPlaying = false;
        PlayerState.isPaused = false;
        PlayerState.isReady = false;
        service.finishAffinity();
    }
}
