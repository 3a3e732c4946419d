package app.savedstate;

import androidx.lifecycle.B_2;

public interface SavedStateOwner extends B_2 {
    
    SavedStateRegistry getSavedStateRegistry();

}
