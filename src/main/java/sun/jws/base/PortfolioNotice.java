package sun.jws.base;

/**
 * Told when portfolios change; action 3: the default portfolio changed, 4: a portfolio was added
 * to or taken out of the list.
 */
public interface PortfolioNotice {
    boolean portfolioNoticeEvent(int action, ProjectList portfolio);
}
