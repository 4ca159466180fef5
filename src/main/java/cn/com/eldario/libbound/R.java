package cn.com.eldario.libbound;

/**
 * 自动生成
 */

public final class R{

    public static final class string{

        public static final int app_name = 0x7f09001c;
    }
}
