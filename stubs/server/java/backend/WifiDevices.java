package backend;

/** Endpoints of the backend stand-in: see Backend. */
class WifiDevices {
    static void register(Backend b) {
    }
}
