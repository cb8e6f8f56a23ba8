package sun.jws.base;

/**
 * Told when portfolios change; action 3: the default portfolio changed.
 */
public interface PortfolioNotice {
    boolean portfolioNoticeEvent(int action, ProjectList portfolio);
}
