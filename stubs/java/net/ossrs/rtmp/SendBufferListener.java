// Stand-in for the send-buffer listener of the app's fork of SrsFlvMuxer (obfuscated b0.a.a.f.c;
// no published version has it, so the name is ours): the muxer reports how full its send queue
// is and every packet it sends, which feeds the app's bitrate adjuster.
package net.ossrs.rtmp;

public interface SendBufferListener {

    /** Fill level of the send queue, 0 (empty) to 1 (full). */
    void onBufferLevel(float level);

    /** Called before a packet is written to the socket. */
    void onSendStarted();

    /** Called after a packet of this many bytes was written. */
    void onBytesSent(int bytes);
}
