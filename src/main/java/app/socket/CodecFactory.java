/*
 * Supplies a MINA codec factory that gives every session the same length-prefixed frame encoder
 * and decoder, both built once in the constructor.
 */
package app.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public final class CodecFactory implements ProtocolCodecFactory {

    private ProtocolEncoder encoder;
	
	private ProtocolDecoder decoder;
	
    public CodecFactory(byte headerLenType, byte headerType) {
        encoder = new FrameEncoder();
        decoder = new FrameDecoder();
    }

	@Override
	public final ProtocolDecoder getDecoder(IoSession session) {
	    // The one decoder instance serves all sessions; a cumulative decoder keeps its
	    // partial-frame buffer in the session, not here.
	    return this.decoder;
	}
	
	@Override
	public final ProtocolEncoder getEncoder(IoSession session) {
        return this.encoder;
	}
}
