// Library-copy branch moved out of WifiScanReceiver (appcompat AutoNightModeManager receiver); kept out of the build.
class WifiScanReceiverLibCopy {
    void onReceive(int kind) {
        // Only kind 1 does anything: it calls onChange on target cast to A_2, and any other kind
        // returns at once.
        switch (kind) {
            case 1:
                A_2 owner = (A_2) this.target;
                owner.onChange();
                return;
        }
    }
}
