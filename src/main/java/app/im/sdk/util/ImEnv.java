/*
 * Pairs each IM business server environment with the imlib host environment it uses.
 */
package app.im.sdk.util;

import com.ralvonia.imlib.utils.Hosts;

/**
 * IM 业务服务器环境
 */
public class ImEnv {

	public enum Env {
		DEV(Hosts.Env.DEV),
		PRD(Hosts.Env.PRD);

		public final Hosts.Env hosts;

		Env(Hosts.Env hosts) {
			this.hosts = hosts;
		}
	}
}
